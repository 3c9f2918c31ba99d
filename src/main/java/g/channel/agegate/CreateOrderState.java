package g.channel.agegate;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Map;

/**
 * Creates the trade on the pay server from the request the game server signed. The trade comes
 * back with the payer's ids; one that is not this device's user ends the order (202, local block).
 * Otherwise the order's payload is kept for purchases that return without one.
 */
public class CreateOrderState extends PayState {

    public CreateOrderState(PipoPayManager manager, PipoState pipoState, PayCallbacks payCallbacks,
                            PayStateListener listener) {
        super(manager, pipoState, payCallbacks, listener);
    }

    @Override
    public PayStateName getCurrentPayState() {
        return PayStateName.CreateOrder;
    }

    @Override
    protected void run(PayOrder order) {
        PipoRequest request = order.getPipoRequest();
        Map<String, String> params = orderParams(order);
        put(params, "sign", request.getSign());
        put(params, "timestamp", String.valueOf(request.getTimestamp()));
        put(params, "biz_content", request.getBizContent());
        put(params, "aid", String.valueOf(manager.getConfiguration().mAppInfo.getAid()));
        PipoHttp.post(PipoUrls.getTradeUrl(), params, answer(new PipoCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject trade) {
                if (new Gson().fromJson(trade.toString(), PayOrderRequest.class).isLocalSharkBlock()) {
                    finish(order, new PipoError(PayResult.PAY_RESULT_CREATE_ORDER_ERROR,
                            PayResult.SHARK_LOCAL_BLOCKING, "trade is not for this user or device"));
                    return;
                }
                PayStorage.savePayload(manager.getContext(), order.getProductId(), order.getUserId(),
                        order.getOrderId(), request.getMerchantId());
                next(order);
            }

            @Override
            public void onFailed(PipoError error) {
                finish(order, error.withErrorCode(PayResult.PAY_RESULT_CREATE_ORDER_ERROR));
            }
        }));
    }
}
