package com.selladex.shell.base;

import android.arch.lifecycle.ViewModel;

/**
 * Base of the screens' view models.
 */
public abstract class BaseViewModel extends ViewModel {
}
