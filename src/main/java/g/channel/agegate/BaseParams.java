package g.channel.agegate;

/**
 * Base of the request types that carry a pay: PayParams (what the game server signed) and
 * PayOrderRequest (the trade the pay server answers with).
 */
public class BaseParams {
}
