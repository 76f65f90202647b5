package home;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Ids 0 and 1 open an AutoCompleteTextView's dropdown on touch. Any other id handles a release for
 * a delegate.
 */
public final class DropdownTouchListener implements View.OnTouchListener {
    public final int id;
    public final Object target;

    public DropdownTouchListener(Object obj, int id) {
        this.id = id;
        this.target = obj;
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
    	switch(this.id) {
    		case 0:
    			AutoCompleteTextView autoCompleteTextView = ((AutoCompleteTextView)target);
    	        autoCompleteTextView.requestFocus();
    	        autoCompleteTextView.showDropDown();
    	        // Returning true consumes the touch, so default text-field handling does not run.
    	        return true;
    		case 1:
    			autoCompleteTextView = ((AutoCompleteTextView)target);
    	        autoCompleteTextView.requestFocus();
    	        autoCompleteTextView.showDropDown();
    	        return true;
    		default:
    			com.google.android.material.textfield.i_2 delegate = (com.google.android.material.textfield.i_2)(target);
    			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
    		        // Elapsed time since the delegate's last release; a negative value, for
    		        // example after a clock change, counts as outside the window.
    		        long currentTimeMillis = System.currentTimeMillis() - delegate.o;
    		        boolean z = false;
    		        if (currentTimeMillis >= 0 && currentTimeMillis <= 300) {
    		            z = true;
    		        }
    		        // Clears the flag unless the previous release was within 300 ms.
    		        if (!z) {
    		            delegate.m = false;
    		        }
    		        delegate.u();
    		        // Sets the flag and records this release as the reference time for the next
    		        // 300 ms check.
    		        delegate.m = true;
    		        delegate.o = System.currentTimeMillis();
    		    }
    		    // The event is not consumed, so the view still gets its normal touch handling.
    		    return false;
    	}
    }
}
