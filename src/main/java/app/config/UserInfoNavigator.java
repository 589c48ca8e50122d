/*
 * Builds the explicit Intent that opens UserInfoActivity from the given Context.
 */
package app.config;

import android.content.Context;
import android.content.Intent;

import cn.elrotia.learn1.modules.user.UserInfoActivity;

public class UserInfoNavigator {

    public static Intent getIntent(Context context) {
        return new Intent(context, UserInfoActivity.class);
    }
}
