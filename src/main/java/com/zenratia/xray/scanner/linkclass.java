/*
 * Holds records of four strings, read through package name, icon, app name and description
 * accessors, plus two static lists of such records, one of them named for exit. Because the lists
 * are static, every caller in the process reads and replaces the same two instances through the
 * static getters and setters.
 */
package com.zenratia.xray.scanner;

import java.util.ArrayList;

public class linkclass {

	public static class AdData {
		public static ArrayList<AdData> arrAdData = new ArrayList<AdData>();

		public static ArrayList<AdData> getArrAdData() {
			return arrAdData;
		}

		/**
		 * Swaps in the given list instead of copying into the current one, so a reference taken
		 * earlier from getArrAdData still points at the old list.
		 */
		public static void setArrAdData(ArrayList<AdData> arrAdData) {
			AdData.arrAdData = arrAdData;
		}

		public String getPackage_name() {
			return package_name;
		}

		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}

		public String getApp_icon() {
			return app_icon;
		}

		public void setApp_icon(String app_icon) {
			this.app_icon = app_icon;
		}

		public String getApp_name() {
			return app_name;
		}

		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}

		public String getApp_desc() {
			return app_desc;
		}

		public void setApp_desc(String app_desc) {
			this.app_desc = app_desc;
		}

		/**
		 * Each field starts as an empty string, so getters return "" rather than null until a
		 * setter runs.
		 */
		String package_name = "";
		String app_icon = "";
		String app_name = "";
		String app_desc = "";

		public static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();

		public static ArrayList<AdData> getArrAdDataExit() {
			return arrAdDataExit;
		}

		public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
			AdData.arrAdDataExit = arrAdDataExit;
		}

	}

}
