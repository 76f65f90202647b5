/*
 * Counts down for the payment screen in a mode chosen by classId. Mode 0 publishes a
 * minutes:seconds label to a shared NetworkUtils value on each tick and clears the fragment's
 * timer flag at the end. Mode 1 does nothing on ticks and fetches order details when it ends. Any
 * other value writes a redirect countdown into the fragment's binding and does nothing at the end.
 */
package home;

import android.os.CountDownTimer;
import android.text.Html;

import app.fenteto.android.databinding.FragmentPaymentsBinding;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import theme.NetworkUtils;

public final class PaymentCountdownTimer extends CountDownTimer {
    public final int classId;
    public final PaymentFragment this$0;

    public PaymentCountdownTimer(PaymentFragment paymentFragment, int classId) {
        // 1: 10 s, 2: 5 s, otherwise 5 min; all tick every second
        super(classId == 1 ? 10000L : classId == 2 ? 5000L : 300000L, 1000L);
        this.classId = classId;
        this.this$0 = paymentFragment;
    }

    private final void finishWithoutAction() {}

    private final void tickWithoutAction(long millisUntilFinished) {}

    @Override
    public final void onFinish() {
        switch (this.classId) {
            case 0:
                this.this$0.setTimerActive(false);
                break;
            case 1:
                this.this$0.fetchOrderDetails();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTick(long j) {
        switch (this.classId) {
            case 0:
                // Seconds are what is left after whole minutes, with no zero padding. With 125000
                // ms left this gives 2 minutes and 125 - 120 = 5 seconds, shown as "2:5".
                Object[] objArr = {Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(j)), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(j) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(j)))};
                String format = String.format("%d:%d", Arrays.copyOf(objArr, objArr.length));
                NetworkUtils networkUtils = NetworkUtils.INSTANCE;
                NetworkUtils.timerLabel.setValue(format);
                break;
            case 1:
                break;
            default:
                // Only the seconds past whole minutes are shown, so 4200 ms left reads 4. In the
                // 5-minute default run, 65000 ms would also read 5.
                Object[] objArr2 = {Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(j) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(j)))};
                String seconds = String.format("%d", Arrays.copyOf(objArr2, objArr2.length));
                ((FragmentPaymentsBinding) this.this$0.getBinding()).tvRedirection.setText(Html.fromHtml("Redirecting in " + seconds + " seconds", 0));
                break;
        }
    }
}
