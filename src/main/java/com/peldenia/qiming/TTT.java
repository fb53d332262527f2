/*
 * Holds one static set method, taking a Context and two strings, whose body is empty.
 */
package com.peldenia.qiming;

import android.content.Context;

class TTT {
	// Does nothing.
	public static void set(Context context,String str,String val){
	}

}
