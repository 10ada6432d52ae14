/* Stand-in for the LogSink type of an obfuscated library bundled with the carrier SDK (com.google.log, not
 * served): where a log report goes. The app only keeps and hands on a reference, so it declares nothing. */
package com.google.log;

public interface LogSink {
}
