package g.channel.agegate;

/**
 * The kind of order: a pay the game started (NOMAL), a stored order restored at start
 * (EXTRA_QUERY), a purchase the store still holds unfinished (EXTRA_TOKEN), a pre-registration
 * reward (PRE).
 */
public enum PayType {
    NOMAL, EXTRA_QUERY, EXTRA_TOKEN, PRE
}
