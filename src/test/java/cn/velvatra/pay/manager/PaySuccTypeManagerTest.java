/*
 * Checks the PaySuccTypeManager singleton's listener bookkeeping without Robolectric. One listener
 * is registered twice and must hear CANCEL only once. After a single unregister, it must not hear
 * ERROR. The listener records keys only from onModelUpdate.
 */
package cn.velvatra.pay.manager;

import static org.junit.Assert.assertEquals;

import cn.velvatra.framework.manager.ModelManager;
import cn.velvatra.pay.event.PaySuccTypeEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay result reaches each registered listener once, and no longer after it unregisters.
 */
public class PaySuccTypeManagerTest {

    @Test
    public void payResultReachesRegisteredListenersOnly() {
        final List<PaySuccTypeEvent> heard = new ArrayList<>();
        ModelManager.ModelStatusListener<PaySuccTypeEvent, String> listener =
                new ModelManager.ModelStatusListener<PaySuccTypeEvent, String>() {
                    @Override
                    public void onModelGet(PaySuccTypeEvent key, String model) {
                    }

                    @Override
                    public void onModelsGet(PaySuccTypeEvent key, List<String> models) {
                    }

                    @Override
                    public void onModelUpdate(PaySuccTypeEvent key, String model) {
                        heard.add(key);
                    }
                };
        PaySuccTypeManager manager = PaySuccTypeManager.getInstance();
        manager.registerListener(listener);
        // Registering the same listener a second time must not double the delivery; "[CANCEL,
        // CANCEL]" would fail the check.
        manager.registerListener(listener);
        manager.setPayResult(PaySuccTypeEvent.CANCEL);
        // One unregister must remove the listener completely, even after the two registrations.
        manager.unregisterListener(listener);
        manager.setPayResult(PaySuccTypeEvent.ERROR);
        assertEquals("[CANCEL]", heard.toString());
    }
}
