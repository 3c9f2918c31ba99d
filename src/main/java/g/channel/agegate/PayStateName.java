package g.channel.agegate;

/** The steps of an order; PipoPayManager.getNextState maps each to the state that follows it. */
public enum PayStateName {
    CreateOrder, PerformPay, UploadToken, QueryOrder, ExtraUploadToken, ExtraQueryOrder,
    PreregisterCreateOrder, PreregisterUploadToken, PreregisterQueryOrder
}
