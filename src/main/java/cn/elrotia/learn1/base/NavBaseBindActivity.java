package cn.elrotia.learn1.base;

import android.os.Bundle;

import app.ui.dialog.LoadingDialogFragment;

import cn.elrotia.arch.nav.NavBasicActivity;

public abstract class NavBaseBindActivity extends NavBasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setProgressDialogFragment(new LoadingDialogFragment());
    }
}
