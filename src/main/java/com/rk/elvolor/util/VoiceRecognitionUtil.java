/*
 * Wraps the platform speech recognizer. It checks whether any activity handles the
 * recognize-speech action, starts one from a support Fragment with a free-form model, the motto
 * input prompt and at most one result, and reads the recognized strings back. The requestCode
 * given to startVoiceRecognition returns in the fragment's onActivityResult, whose data intent is
 * what getVoiceResults reads.
 */
package com.rk.elvolor.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.util.Log;

import com.rk.elvolor.R;

import java.util.List;

public class VoiceRecognitionUtil {

	public static boolean isVoiceRecognitionAvailable(Context context) {
		final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		final PackageManager packageManager = context.getPackageManager();
		final List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
		// An empty match list means no recognizer is installed.
		return list.size() != 0;
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public static void startVoiceRecognition(android.support.v4.app.Fragment fragment, int requestCode) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, VoiceRecognitionUtil.class.getPackage().getName());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, fragment.getString(R.string.motto_input_hint));
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		try {
			fragment.startActivityForResult(intent, requestCode);
		} catch (Exception ex) {
			Log.e("VoiceRecognitionUtil", "Failed to start speech recognition activity.", ex);
		}
	}

	public static List<String> getVoiceResults(Intent intent) {
		return intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
	}
}
