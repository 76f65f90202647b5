/*
 * Holds typed references to every view fragment_order_details exposes under its RelativeLayout
 * root. These are a title bar, a pay button, six RelativeLayout sections, a RecyclerView and
 * twenty-seven TextViews. Either inflate overload builds the tree and passes it to bind. bind
 * finds the thirty-six children by id one at a time and passes them, plus the root given twice, as
 * thirty-eight constructor arguments. The root is held as the private rootView returned by getRoot
 * and as the public orderDetailsNew. A missing child makes bind throw a NullPointerException built
 * from its resource name; a root of the wrong type throws ClassCastException.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.button.AMSButtonComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Holds typed references to the views of fragment_order_details (one order): the order, payment,
 * address, note and price boxes, its line items and the pay button. orderDetailsNew is the root.
 */
public final class FragmentOrderDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot and the same object as orderDetailsNew; both come from casting the
   * argument of bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up first, so its id is the one reported when the title bar is absent, whatever else is
   * missing.
   */
  @NonNull
  public final AMSTitleBar amsTitleBar;

  /**
   * A library button view found by id like the text views; the binding attaches no click handling
   * to it.
   */
  @NonNull
  public final AMSButtonComposeView btnPay;

  /**
   * The root itself, not a child: bind takes it by casting rootView instead of by lookup, so no
   * missing-id error can name it.
   */
  @NonNull
  public final RelativeLayout orderDetailsNew;

  /**
   * The six rl* sections are each looked up independently, in the order billing, order, note,
   * price, product, shipping.
   */
  @NonNull
  public final RelativeLayout rlBillingDetails;

  @NonNull
  public final RelativeLayout rlOrderDetails;

  @NonNull
  public final RelativeLayout rlOrderNote;

  @NonNull
  public final RelativeLayout rlPrice;

  @NonNull
  public final RelativeLayout rlProductDetails;

  @NonNull
  public final RelativeLayout rlShippingDetails;

  /**
   * Only the list view is held; the binding sets no adapter or items on it.
   */
  @NonNull
  public final RecyclerView rvProductDetails;

  /**
   * Most TextViews come in pairs, such as tvBillingDetails with tvBillingDetailsText or tvTax with
   * tvTaxAmount; each member of a pair is a separate required view.
   */
  @NonNull
  public final TextView tvBillingDetails;

  @NonNull
  public final TextView tvBillingDetailsText;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDateText;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvDiscountAmount;

  /**
   * tvLineItemTitle, tvOrderTitle and tvPriceDetails have no *Text or *Amount partner.
   */
  @NonNull
  public final TextView tvLineItemTitle;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvOrderIdNumber;

  @NonNull
  public final TextView tvOrderNotes;

  @NonNull
  public final TextView tvOrderNotesText;

  @NonNull
  public final TextView tvOrderTitle;

  @NonNull
  public final TextView tvPaymentMethod;

  @NonNull
  public final TextView tvPaymentMethodText;

  @NonNull
  public final TextView tvPaymentStatus;

  @NonNull
  public final TextView tvPaymentStatusText;

  @NonNull
  public final TextView tvPriceDetails;

  @NonNull
  public final TextView tvShipping;

  @NonNull
  public final TextView tvShippingAmount;

  @NonNull
  public final TextView tvShippingDetails;

  @NonNull
  public final TextView tvShippingDetailsText;

  @NonNull
  public final TextView tvSubtotal;

  @NonNull
  public final TextView tvSubtotalAmount;

  @NonNull
  public final TextView tvTax;

  @NonNull
  public final TextView tvTaxAmount;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalAmount;

  /**
   * Parameters are positional and twenty-seven are TextView, so two of them swapped would still
   * compile; this order, the field assignments and the call in bind must stay aligned.
   */
  private FragmentOrderDetailsBinding(@NonNull RelativeLayout rootView, @NonNull AMSTitleBar amsTitleBar, @NonNull AMSButtonComposeView btnPay, @NonNull RelativeLayout orderDetailsNew, @NonNull RelativeLayout rlBillingDetails, @NonNull RelativeLayout rlOrderDetails, @NonNull RelativeLayout rlOrderNote, @NonNull RelativeLayout rlPrice, @NonNull RelativeLayout rlProductDetails, @NonNull RelativeLayout rlShippingDetails, @NonNull RecyclerView rvProductDetails, @NonNull TextView tvBillingDetails, @NonNull TextView tvBillingDetailsText, @NonNull TextView tvDate, @NonNull TextView tvDateText, @NonNull TextView tvDiscount, @NonNull TextView tvDiscountAmount, @NonNull TextView tvLineItemTitle, @NonNull TextView tvOrderId, @NonNull TextView tvOrderIdNumber, @NonNull TextView tvOrderNotes, @NonNull TextView tvOrderNotesText, @NonNull TextView tvOrderTitle, @NonNull TextView tvPaymentMethod, @NonNull TextView tvPaymentMethodText, @NonNull TextView tvPaymentStatus, @NonNull TextView tvPaymentStatusText, @NonNull TextView tvPriceDetails, @NonNull TextView tvShipping, @NonNull TextView tvShippingAmount, @NonNull TextView tvShippingDetails, @NonNull TextView tvShippingDetailsText, @NonNull TextView tvSubtotal, @NonNull TextView tvSubtotalAmount, @NonNull TextView tvTax, @NonNull TextView tvTaxAmount, @NonNull TextView tvTotal, @NonNull TextView tvTotalAmount) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.btnPay = btnPay;
    this.orderDetailsNew = orderDetailsNew;
    this.rlBillingDetails = rlBillingDetails;
    this.rlOrderDetails = rlOrderDetails;
    this.rlOrderNote = rlOrderNote;
    this.rlPrice = rlPrice;
    this.rlProductDetails = rlProductDetails;
    this.rlShippingDetails = rlShippingDetails;
    this.rvProductDetails = rvProductDetails;
    this.tvBillingDetails = tvBillingDetails;
    this.tvBillingDetailsText = tvBillingDetailsText;
    this.tvDate = tvDate;
    this.tvDateText = tvDateText;
    this.tvDiscount = tvDiscount;
    this.tvDiscountAmount = tvDiscountAmount;
    this.tvLineItemTitle = tvLineItemTitle;
    this.tvOrderId = tvOrderId;
    this.tvOrderIdNumber = tvOrderIdNumber;
    this.tvOrderNotes = tvOrderNotes;
    this.tvOrderNotesText = tvOrderNotesText;
    this.tvOrderTitle = tvOrderTitle;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvPaymentMethodText = tvPaymentMethodText;
    this.tvPaymentStatus = tvPaymentStatus;
    this.tvPaymentStatusText = tvPaymentStatusText;
    this.tvPriceDetails = tvPriceDetails;
    this.tvShipping = tvShipping;
    this.tvShippingAmount = tvShippingAmount;
    this.tvShippingDetails = tvShippingDetails;
    this.tvShippingDetailsText = tvShippingDetailsText;
    this.tvSubtotal = tvSubtotal;
    this.tvSubtotalAmount = tvSubtotalAmount;
    this.tvTax = tvTax;
    this.tvTaxAmount = tvTaxAmount;
    this.tvTotal = tvTotal;
    this.tvTotalAmount = tvTotalAmount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the tree is built detached, with no parent layout
   * params, and returned bound.
   */
  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so parent only lends layout params, then attaches by hand;
    // attachToParent true with a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.fragment_order_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderDetailsBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and stop at the first missing view.
    int id;
    // The labeled block is left either by return with a fully filled binding or by break to the
    // throw below; no path yields a partly filled binding.
    missingId: {
      id = R.id.amsTitleBar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      // btnPay is found before the root is cast, so a missing pay button is reported as a
      // NullPointerException even when the root is not a RelativeLayout.
      id = R.id.btnPay;
      AMSButtonComposeView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      // The cast comes after the first two lookups. With a wrong root type, a missing title bar or
      // pay button is still reported first; otherwise this line throws ClassCastException before
      // any section is searched.
      RelativeLayout orderDetailsNew = (RelativeLayout) rootView;

      // Each lookup searches the subtrees under the root by id, so a section container and the
      // views inside it are found independently, not through one another.
      id = R.id.rlBillingDetails;
      RelativeLayout rlBillingDetails = ViewBindings.findChildViewById(rootView, id);
      if (rlBillingDetails == null) {
        break missingId;
      }

      id = R.id.rlOrderDetails;
      RelativeLayout rlOrderDetails = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderDetails == null) {
        break missingId;
      }

      id = R.id.rlOrderNote;
      RelativeLayout rlOrderNote = ViewBindings.findChildViewById(rootView, id);
      if (rlOrderNote == null) {
        break missingId;
      }

      id = R.id.rlPrice;
      RelativeLayout rlPrice = ViewBindings.findChildViewById(rootView, id);
      if (rlPrice == null) {
        break missingId;
      }

      id = R.id.rlProductDetails;
      RelativeLayout rlProductDetails = ViewBindings.findChildViewById(rootView, id);
      if (rlProductDetails == null) {
        break missingId;
      }

      id = R.id.rlShippingDetails;
      RelativeLayout rlShippingDetails = ViewBindings.findChildViewById(rootView, id);
      if (rlShippingDetails == null) {
        break missingId;
      }

      // Example: if both rvProductDetails and tvTotalAmount are absent, id still holds
      // R.id.rvProductDetails when the block is left, so only that name reaches the message.
      id = R.id.rvProductDetails;
      RecyclerView rvProductDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvProductDetails == null) {
        break missingId;
      }

      // From here on every lookup is assigned to a TextView; a view with a matching id that is not
      // a TextView or subclass fails at the assignment with ClassCastException, not through the
      // null branch.
      id = R.id.tvBillingDetails;
      TextView tvBillingDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingDetails == null) {
        break missingId;
      }

      id = R.id.tvBillingDetailsText;
      TextView tvBillingDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingDetailsText == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDateText;
      TextView tvDateText = ViewBindings.findChildViewById(rootView, id);
      if (tvDateText == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvDiscountAmount;
      TextView tvDiscountAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountAmount == null) {
        break missingId;
      }

      id = R.id.tvLineItemTitle;
      TextView tvLineItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLineItemTitle == null) {
        break missingId;
      }

      id = R.id.tvOrderId;
      TextView tvOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tvOrderIdNumber;
      TextView tvOrderIdNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderIdNumber == null) {
        break missingId;
      }

      id = R.id.tvOrderNotes;
      TextView tvOrderNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNotes == null) {
        break missingId;
      }

      id = R.id.tvOrderNotesText;
      TextView tvOrderNotesText = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNotesText == null) {
        break missingId;
      }

      id = R.id.tvOrderTitle;
      TextView tvOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTitle == null) {
        break missingId;
      }

      id = R.id.tvPaymentMethod;
      TextView tvPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tvPaymentMethodText;
      TextView tvPaymentMethodText = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethodText == null) {
        break missingId;
      }

      id = R.id.tvPaymentStatus;
      TextView tvPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentStatus == null) {
        break missingId;
      }

      id = R.id.tvPaymentStatusText;
      TextView tvPaymentStatusText = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentStatusText == null) {
        break missingId;
      }

      // tvPriceDetails is looked up between the payment and shipping text views; this sequence
      // sets which missing id is reported when several are absent.
      id = R.id.tvPriceDetails;
      TextView tvPriceDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceDetails == null) {
        break missingId;
      }

      id = R.id.tvShipping;
      TextView tvShipping = ViewBindings.findChildViewById(rootView, id);
      if (tvShipping == null) {
        break missingId;
      }

      id = R.id.tvShippingAmount;
      TextView tvShippingAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvShippingAmount == null) {
        break missingId;
      }

      id = R.id.tvShippingDetails;
      TextView tvShippingDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvShippingDetails == null) {
        break missingId;
      }

      id = R.id.tvShippingDetailsText;
      TextView tvShippingDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (tvShippingDetailsText == null) {
        break missingId;
      }

      id = R.id.tvSubtotal;
      TextView tvSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtotal == null) {
        break missingId;
      }

      id = R.id.tvSubtotalAmount;
      TextView tvSubtotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtotalAmount == null) {
        break missingId;
      }

      id = R.id.tvTax;
      TextView tvTax = ViewBindings.findChildViewById(rootView, id);
      if (tvTax == null) {
        break missingId;
      }

      id = R.id.tvTaxAmount;
      TextView tvTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxAmount == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // Last lookup: once it succeeds, every required view has been found.
      id = R.id.tvTotalAmount;
      TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      // Passes rootView twice, as rootView and orderDetailsNew, both cast to RelativeLayout;
      // reaching this line means all thirty-six lookups succeeded.
      return new FragmentOrderDetailsBinding((RelativeLayout) rootView, amsTitleBar, btnPay, orderDetailsNew, rlBillingDetails, rlOrderDetails, rlOrderNote, rlPrice, rlProductDetails, rlShippingDetails, rvProductDetails, tvBillingDetails, tvBillingDetailsText, tvDate, tvDateText, tvDiscount, tvDiscountAmount, tvLineItemTitle, tvOrderId, tvOrderIdNumber, tvOrderNotes, tvOrderNotesText, tvOrderTitle, tvPaymentMethod, tvPaymentMethodText, tvPaymentStatus, tvPaymentStatusText, tvPriceDetails, tvShipping, tvShippingAmount, tvShippingDetails, tvShippingDetailsText, tvSubtotal, tvSubtotalAmount, tvTax, tvTaxAmount, tvTotal, tvTotalAmount);
    }
    // getResourceName turns the integer id held at the break into its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
