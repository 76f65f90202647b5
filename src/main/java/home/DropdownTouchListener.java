package home;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Ids 0 and 1 open an AutoCompleteTextView's dropdown on touch. Any other id toggles the dropdown
 * on release.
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
    			// Material's end-icon delegate keeps its popup state private; the public view API
    			// toggles the same dropdown on release.
    			autoCompleteTextView = ((AutoCompleteTextView)target);
    			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
    		        if (autoCompleteTextView.isPopupShowing()) {
    		            autoCompleteTextView.dismissDropDown();
    		        } else {
    		            autoCompleteTextView.requestFocus();
    		            autoCompleteTextView.showDropDown();
    		        }
    		    }
    		    // The event is not consumed, so the view still gets its normal touch handling.
    		    return false;
    	}
    }
}
