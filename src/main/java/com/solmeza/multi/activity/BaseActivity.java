package com.solmeza.multi.activity;

import android.app.Activity;

/**
 * Plain activity base of the band layer's BleActivity.
 */
public class BaseActivity extends Activity {
}
