package RenraFen;

/**
 * These are handshake states. Reordering the constants changes their ordinal values.
 */
enum AuthenticationState
{
    Idle,
	SentScramble,
	AuthSwitch,
	Authenticated,
}
