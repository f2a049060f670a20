/*
 * Shows the splash layout without a title bar for about two seconds, then opens MainActivity and
 * closes itself; the wait runs in an AsyncTask's background thread so the UI thread stays free to
 * draw the layout.
 */
package com.zenratia.xray.scanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

@SuppressLint("NewApi") public class SplashScreen extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash_screen);

		BackgroundSplashTask backgroundSplashTask = new BackgroundSplashTask();
		backgroundSplashTask.execute();

	}

	private class BackgroundSplashTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				// An interrupted sleep only prints the trace and still returns, so MainActivity
				// just opens sooner.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Intent i = new Intent(SplashScreen.this, MainActivity.class);
			i.putExtra("loaded_info", " ");
			startActivity(i);
			// Finishing removes the splash from the back stack, so back from MainActivity does not
			// return here.
			SplashScreen.this.finish();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

}
