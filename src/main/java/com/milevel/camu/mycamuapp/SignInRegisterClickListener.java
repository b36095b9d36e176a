/*
 * Switches between the sign-in and register screens. Selector 0 posts the sign-in event from the
 * register screen, and any other value runs the register handler of the sign-in screen.
 */
package com.milevel.camu.mycamuapp;

import android.view.View;

public final class SignInRegisterClickListener implements View.OnClickListener {
    public final int selector;

    public SignInRegisterClickListener(int n) {
        selector = n;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            default: {
                SignInFragment.onRegisterClick(view);
                return;
            }
            case 0:
        }
        RegisterFragment.postSignInEvent(view);
    }
}
