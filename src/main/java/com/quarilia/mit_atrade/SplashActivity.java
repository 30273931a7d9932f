/*
 * An activity that adds nothing to AtyBase's onCreate.
 */
package com.quarilia.mit_atrade;

import android.os.Bundle;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;

public class SplashActivity extends AtyBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
