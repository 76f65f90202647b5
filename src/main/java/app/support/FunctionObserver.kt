/*
 * Adapts a one-argument Kotlin function into a LiveData Observer and forwards every emitted value
 * to it unchanged. kind only selects the function type the stored function is cast to before use.
 * A kind that does not match the function's real type throws ClassCastException in onChanged,
 * getFunctionDelegate, equals and hashCode alike. Because the class is a FunctionAdapter, identity
 * comes from the wrapped function rather than the wrapper. Two FunctionObservers around the same
 * function are therefore equal, so removeObserver given a fresh wrapper matches the registered
 * one.
 */
package app.support

import androidx.lifecycle.Observer
import androidx.room.e
import composables.ListCallback
import composables.StateListener
import home.DataCallback
import home.EventCallback
import home.BillingUpdateObserver as ItemCallback
import home.OrderDetailsCallback as OrderDetailsUpdater
import home.ResultObserver
import home.SelectionCallback
import home.StateCallback
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/** LiveData observer that forwards each value to [function]; [kind] selects the function's type. */
class FunctionObserver(
	val function: Function1<*, *>,
	val kind: Int
) : FunctionAdapter, Observer<Any?> {
	/**
	 * Every kind applies the same test, and the other observer's kind is never compared. Wrappers
	 * of different kinds around one function are equal.
	 */
	override fun equals(other: Any?): Boolean {
		return when (kind) {
			0 -> other is Observer<*>	&&	other is FunctionAdapter	&&	functionDelegate == other.functionDelegate
			1 -> other is Observer<*>	&&	other is FunctionAdapter	&&	functionDelegate == other.functionDelegate
			2 -> other is Observer<*>	&&	other is FunctionAdapter	&&	functionDelegate == other.functionDelegate
			3 -> other is Observer<*>	&&	other is FunctionAdapter	&&	functionDelegate == other.functionDelegate
			4 -> other is Observer<*>	&&	other is FunctionAdapter	&&	functionDelegate == other.functionDelegate
			5 -> other is Observer<*>	&&	other is FunctionAdapter	&&	functionDelegate == other.functionDelegate
			6 -> other is Observer<*>	&&	other is FunctionAdapter	&&	functionDelegate == other.functionDelegate
			7 -> other is Observer<*>	&&	other is FunctionAdapter	&&	functionDelegate == other.functionDelegate
			8 -> other is Observer<*>	&&	other is FunctionAdapter	&&	functionDelegate == other.functionDelegate
			9 -> other is Observer<*>	&&	other is FunctionAdapter	&&	functionDelegate == other.functionDelegate
			10 -> other is Observer<*>	&&	other is FunctionAdapter	&&	functionDelegate == other.functionDelegate
			11 -> other is Observer<*>	&&	other is FunctionAdapter	&&	functionDelegate == other.functionDelegate
			12 -> other is Observer<*>	&&	other is FunctionAdapter	&&	functionDelegate == other.functionDelegate
			13 -> other is Observer<*>	&&	other is FunctionAdapter	&&	functionDelegate == other.functionDelegate
			14 -> other is Observer<*>	&&	other is FunctionAdapter	&&	functionDelegate == other.functionDelegate
			15 -> other is Observer<*>	&&	other is FunctionAdapter	&&	functionDelegate == other.functionDelegate
			else -> other is Observer<*>	&&	other is FunctionAdapter	&&	functionDelegate == other.functionDelegate
		}
	}

	/**
	 * Each branch returns the same function object; the cast only checks its type. Kinds 0 and 4
	 * to 7 share one type, and 9, 11, 13 and 15 share ResultObserver. Negative kinds and kinds
	 * above 15 expect EventCallback; for example, kind 16 casts to EventCallback.
	 */
	override fun getFunctionDelegate(): Function<*> {
			return when (kind) {
				0 -> function as e
				1 -> function as ListCallback
				2 -> function as StateListener
				3 -> function as ItemCallback
				4 -> function as e
				5 -> function as e
				6 -> function as e
				7 -> function as e
				8 -> function as StateCallback
				9 -> function as ResultObserver
				10 -> function as SelectionCallback
				11 -> function as ResultObserver
				12 -> function as OrderDetailsUpdater
				13 -> function as ResultObserver
				14 -> function as DataCallback
				15 -> function as ResultObserver
				else -> function as EventCallback
			}
		}

	/**
	 * The hash comes from the delegate, so observers that equals treats as equal also hash alike.
	 */
	override fun hashCode(): Int {
		return when (kind) {
			0 -> functionDelegate.hashCode()
			1 -> functionDelegate.hashCode()
			2 -> functionDelegate.hashCode()
			3 -> functionDelegate.hashCode()
			4 -> functionDelegate.hashCode()
			5 -> functionDelegate.hashCode()
			6 -> functionDelegate.hashCode()
			7 -> functionDelegate.hashCode()
			8 -> functionDelegate.hashCode()
			9 -> functionDelegate.hashCode()
			10 -> functionDelegate.hashCode()
			11 -> functionDelegate.hashCode()
			12 -> functionDelegate.hashCode()
			13 -> functionDelegate.hashCode()
			14 -> functionDelegate.hashCode()
			15 -> functionDelegate.hashCode()
			else -> functionDelegate.hashCode()
		}
	}

	/**
	 * A null t is passed through unchanged; each branch casts with the same kind-to-type mapping
	 * as getFunctionDelegate.
	 */
	override fun onChanged(t: Any?) {
		when (kind) {
			0 -> (function as e).invoke(t)
			1 -> (function as ListCallback).invoke(t)
			2 -> (function as StateListener).invoke(t)
			3 -> (function as ItemCallback).invoke(t)
			4 -> (function as e).invoke(t)
			5 -> (function as e).invoke(t)
			6 -> (function as e).invoke(t)
			7 -> (function as e).invoke(t)
			8 -> (function as StateCallback).invoke(t)
			9 -> (function as ResultObserver).invoke(t)
			10 -> (function as SelectionCallback).invoke(t)
			11 -> (function as ResultObserver).invoke(t)
			12 -> (function as OrderDetailsUpdater).invoke(t)
			13 -> (function as ResultObserver).invoke(t)
			14 -> (function as DataCallback).invoke(t)
			15 -> (function as ResultObserver).invoke(t)
			else -> (function as EventCallback).invoke(t)
		}
	}
}
