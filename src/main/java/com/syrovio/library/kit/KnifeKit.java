/*
 * Wraps ButterKnife binding so a caller can pass any object. bind chooses the ButterKnife overload
 * from the runtime type of its argument and returns Unbinder.EMPTY for unsupported types, and
 * unbind skips EMPTY.
 */
package com.syrovio.library.kit;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

@SuppressWarnings("unused")
public class KnifeKit {

    /**
     * Activity, Dialog, and View are checked in turn; anything else, including null, gets
     * Unbinder.EMPTY.
     */
    public static Unbinder bind(Object target) {
        if (target instanceof Activity) {
            return ButterKnife.bind((Activity) target);
        } else if (target instanceof Dialog) {
            return ButterKnife.bind((Dialog) target);
        } else if (target instanceof View) {
            return ButterKnife.bind((View) target);
        }
        return Unbinder.EMPTY;
    }

    /**
     * target holds the annotated fields, and source supplies the views to look them up in.
     */
    public static Unbinder bind(Object target, Object source) {
        if (source instanceof Activity) {
            return ButterKnife.bind(target, (Activity) source);
        } else if (source instanceof Dialog) {
            return ButterKnife.bind(target, (Dialog) source);
        } else if (source instanceof View) {
            return ButterKnife.bind(target, (View) source);
        }
        return Unbinder.EMPTY;
    }

    public static void unbind(Unbinder unbinder) {
        // A null unbinder is not EMPTY and throws at the unbind call.
        if (unbinder == Unbinder.EMPTY) {
            return;
        }
        unbinder.unbind();
    }
}
