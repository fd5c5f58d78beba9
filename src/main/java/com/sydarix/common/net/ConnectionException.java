/*
 * A SocketException subtype that adds no members, so callers can catch it separately.
 */
package com.sydarix.common.net;

import java.net.SocketException;

public final class ConnectionException extends SocketException {
}
