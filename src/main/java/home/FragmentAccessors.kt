package home

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import app.support.BaseFragment

/*
 * The names under which the screens and their helpers (package home) read a BaseFragment's binding
 * and view model. Java reads the properties' own getters (getBinding(), getViewModel()); from
 * Kotlin these extensions give the same names. A screen that declares its own accessor of that
 * name keeps it (a member wins over an extension).
 */

fun <B : ViewBinding> BaseFragment<*, B, *>.getBinding(): B = binding

fun <VM : ViewModel> BaseFragment<VM, *, *>.getViewModel(): VM = viewModel

/**
 * Gives the same view model as getViewModel, under the second name some callers use.
 */
fun <VM : ViewModel> BaseFragment<VM, *, *>.getBaseViewModel(): VM = viewModel

/**
 * Without this name the property getter would clash on the JVM with getBaseViewModel above.
 */
@get:JvmName("baseViewModelOf")
val <VM : ViewModel> BaseFragment<VM, *, *>.baseViewModel: VM
    get() = viewModel
