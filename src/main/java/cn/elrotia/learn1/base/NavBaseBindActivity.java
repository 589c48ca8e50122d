package cn.elrotia.learn1.base;

import android.os.Bundle;

import app.ui.dialog.LoadingDialogFragment;

public abstract class NavBaseBindActivity extends NavBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the loading dialog fragment that NavBaseActivity already set.
        setProgressDialogFragment(new LoadingDialogFragment());
    }
}
