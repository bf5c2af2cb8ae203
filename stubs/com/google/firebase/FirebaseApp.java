// Stand-in for Firebase's FirebaseApp: no Firebase service here, so there is nothing to initialize.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static void initializeApp(Context context) {
    }
}
