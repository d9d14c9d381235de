/*
 * Process-wide instance, obtained through SingletonFactory, that passes a payment result on to the
 * ModelManager listeners.
 */
package cn.velvatra.pay.manager;

import cn.velvatra.framework.manager.ModelManager;
import cn.velvatra.framework.util.SingletonFactory;
import cn.velvatra.pay.event.PaySuccTypeEvent;

/**
 * 把支付结果通知给登记的监听器.
 */
public class PaySuccTypeManager extends ModelManager<PaySuccTypeEvent, String> {

	public static PaySuccTypeManager getInstance() {
		return SingletonFactory.getInstance(PaySuccTypeManager.class);
	}

	public void setPayResult(PaySuccTypeEvent event) {
		// The model is null; the event alone carries the result.
		onModelUpdate(event, null);
	}
}
