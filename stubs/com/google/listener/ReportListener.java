/* Stand-in for the ReportListener type of an obfuscated library bundled with the carrier SDK
 * (com.google.listener, not served): told about a crash-log report. The app only keeps a reference and never
 * calls it, so it declares nothing. */
package com.google.listener;

public interface ReportListener {
}
