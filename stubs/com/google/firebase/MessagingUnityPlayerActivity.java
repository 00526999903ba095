// Stand-in for the game engine's activity (Unity's player activity with Firebase messaging), a host
// program that is not served: a plain Activity, so the notification's content intent has its target.
package com.google.firebase;

import android.app.Activity;

public class MessagingUnityPlayerActivity extends Activity {
}
