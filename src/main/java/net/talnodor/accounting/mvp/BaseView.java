/*
 * The calls every screen offers its presenter: a context, plus error and info messages, each given
 * either as text or as a string resource id.
 */
package net.talnodor.accounting.mvp;

import android.content.Context;

/**
 * View基类. A Java interface, so Kotlin callers read getContext() as the property `context`, while
 * an Activity overrides it as a function and a support Fragment inherits its own getContext().
 */
public interface BaseView {

    Context getContext();

    void showError(String error);

    void showError(int stringId);

    void showMessage(String message);

    void showMessage(int stringId);
}
