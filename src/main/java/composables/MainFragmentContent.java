/*
 * Supplies composable bodies for MainActivity and several home fragments, with kind choosing both
 * the target's type and the content drawn. The target is stored as Object and cast inside each
 * case, so kind must match the type passed to the constructor. Each case reads the changed mask,
 * skips when Compose allows, and otherwise wraps its work in an optional trace event. Most cases
 * call one content method with a mask of 0. Kind 1 chooses a bottom sheet screen from the
 * fragment's arguments, and kind 2 collects paging data into the fragment's list view and item
 * list.
 */
package composables;

import android.os.BaseBundle;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.paging.compose.LazyPagingItems;
import androidx.paging.compose.LazyPagingItemsKt;

import app.fenteto.android.databinding.FragmentCustomPageListBinding;
import app.fenteto.android.ui.activities.MainActivity;

import home.BottomSheetCommonFragment2;
import home.HomeFragment;
import home.MyOrdersFragment;
import home.PageListFragment2;
import home.PaymentMethodContent;
import home.ProductDetailsFragment2;
import home.ShippingMethodContent;

import kotlin.jvm.functions.Function2;

import app.loader.CustomPageViewModel;

import kotlin.Unit;

public final class MainFragmentContent implements Function2 {
    /**
     * Values 0 to 6 expect MainActivity, BottomSheetCommonFragment2, PageListFragment2,
     * HomeFragment, MyOrdersFragment, ProductDetailsFragment2 and PaymentMethodContent, in that
     * order; any other value expects a ShippingMethodContent.
     */
    public final int kind;
    /**
     * This receiver is untyped, so a mismatch with kind shows up only as a ClassCastException when
     * the body runs, not when this object is built.
     */
    public final Object target;

    public MainFragmentContent(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // The body runs unless the low two bits of the mask equal 2 and the composer
                // allows skipping; for example, a mask of 2 can skip, while 0 or 3 always runs.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The trace start is guarded so no trace work happens when tracing is off, and
                    // the end call below is guarded the same way.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-112796861, intValue, -1, "app.fenteto.android.ui.activities.MainActivity.createDownloadComposeView.<anonymous> (MainActivity.kt:520)");
                    }
                    int marker = MainActivity.initMarker;
                    ((MainActivity) target).downloadContent(false, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            }
            case 1: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-856592954, intValue, -1, "app.fenteto.android.ui.fragments.BottomSheetCommonFragment.onCreateView.<anonymous>.<anonymous> (BottomSheetCommonFragment.kt:86)");
                    }
                    BottomSheetCommonFragment2 botomSheetCommonFragment = (BottomSheetCommonFragment2) target;
                    // getArguments returns null for a fragment created without a bundle, and a
                    // missing key also yields null. Both become "", because a Java switch on a
                    // null String throws NullPointerException.
                    BaseBundle arguments = botomSheetCommonFragment.getArguments();
                    String str;
                    if (arguments == null || (str = arguments.getString("bottom_sheet_screen")) == null) {
                        str = "";
                    }
                    // Each branch opens its own replaceable group with a distinct key, so when the
                    // screen name changes between compositions Compose replaces the old content
                    // instead of matching it slot by slot. For example, "logout" draws
                    // displayLogout inside its group and "settings" draws
                    // displayNotificationPopup.
                    switch (str) {
                        case "language":
                            composer.startReplaceableGroup(-704985981);
                            botomSheetCommonFragment.displayLanguageChangePopup(composer, 0);
                            composer.endReplaceableGroup();
                            break;
                        case "delete":
                            composer.startReplaceableGroup(-705090327);
                            botomSheetCommonFragment.displayDeleteAccount(composer, 0);
                            composer.endReplaceableGroup();
                            break;
                        case "logout":
                            composer.startReplaceableGroup(-705185776);
                            botomSheetCommonFragment.displayLogout(composer, 0);
                            composer.endReplaceableGroup();
                            break;
                        case "exit":
                            composer.startReplaceableGroup(-704880147);
                            botomSheetCommonFragment.displayExitPopup(composer, 0);
                            composer.endReplaceableGroup();
                            break;
                        case "settings":
                            composer.startReplaceableGroup(-704779707);
                            botomSheetCommonFragment.displayNotificationPopup(composer, 0);
                            composer.endReplaceableGroup();
                            break;
                        // An unknown or empty name still opens and closes a group, which keeps the
                        // start and end calls balanced and gives the blank case its own key;
                        // nothing is drawn.
                        default:
                            composer.startReplaceableGroup(-704690737);
                            composer.endReplaceableGroup();
                            break;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            }
            case 2: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1489734403, intValue, -1, "app.fenteto.android.ui.fragments.CustomPageListFragment.getCustomData.<anonymous> (CustomPageListFragment.kt:237)");
                    }
                    // The view model is cast to CustomPageViewModel, so this fragment's
                    // getViewModel must return one, and that view model's pagingFlow is the data
                    // source.
                    PageListFragment2 pageListFragment2 = (PageListFragment2) target;
                    // Collecting inside composition keeps the paging items tied to this
                    // composition, so their state updates as pages load and this body is re-run.
                    LazyPagingItems collectAsLazyPagingItems = LazyPagingItemsKt.collectAsLazyPagingItems(((CustomPageViewModel) pageListFragment2.getViewModel()).pagingFlow, null, composer, 0, 1);
                    ((FragmentCustomPageListBinding) pageListFragment2.getBinding()).amsPageListView.createPagePagingList(collectAsLazyPagingItems);
                    // The fragment keeps the entries shown: its onItemClick finds the tapped one among them.
                    pageListFragment2.setItems(new java.util.ArrayList<>(collectAsLazyPagingItems.getItemSnapshotList().getItems()));
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            }
            // Kinds 3 to 6 and the default case only cast the target and call a single content
            // method with a mask of 0; the receiver's class is the main difference between them.
            case 3: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-11612017, intValue, -1, "app.fenteto.android.ui.fragments.HomeFragment.showShimmerView.<anonymous> (HomeFragment.kt:3313)");
                    }
                    ((HomeFragment) target).setShimmerView(composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            }
            // Same shape as kind 3, with MyOrdersFragment.OrderShimmer as the content.
            case 4: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(301814859, intValue, -1, "app.fenteto.android.ui.fragments.MyOrdersFragment.showProgressBar.<anonymous> (MyOrdersFragment.kt:286)");
                    }
                    ((MyOrdersFragment) target).OrderShimmer(composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            }
            // The target must be a ProductDetailsFragment2, and this case draws its reviewContent.
            case 5: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-505527381, intValue, -1, "app.fenteto.android.ui.fragments.NewReviewFragmentNew.onViewCreated.<anonymous> (NewReviewFragmentNew.kt:129)");
                    }
                    ((ProductDetailsFragment2) target).reviewContent(composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            }
            // The target must be a PaymentMethodContent; an object of any other type fails at the
            // cast below.
            case 6: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1599929606, intValue, -1, "app.fenteto.android.ui.fragments.PaymentMethodFragment.onViewCreated.<anonymous>.<anonymous> (PaymentMethodFragment.kt:62)");
                    }
                    ((PaymentMethodContent) target).paymentContent(composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            }
            // Every kind other than 0 to 6 arrives here and is cast to ShippingMethodContent, so a
            // stray kind value fails with ClassCastException unless the target is of that type.
            default: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(472685268, intValue, -1, "app.fenteto.android.ui.fragments.ShippingMethodFragment.onViewCreated.<anonymous>.<anonymous> (ShippingMethodFragment.kt:81)");
                    }
                    ((ShippingMethodContent) target).shippingContent(composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            }
        }
    }
}
