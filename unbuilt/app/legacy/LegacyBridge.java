/*
 * Subclasses BaseBridge unchanged, adding no fields or methods of its own.
 */
package app.legacy;

import base.BaseBridge;

public class LegacyBridge extends BaseBridge {
}
