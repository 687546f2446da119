/*
 * An abstract ViewModel with no members of its own, for subclasses.
 */
package com.framework.mvvm.viewmodel

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
