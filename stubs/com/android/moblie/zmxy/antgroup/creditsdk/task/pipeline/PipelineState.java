/* Stand-in for the credit SDK's pipeline fill state (vendor SDK, not served). */
package com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline;

enum PipelineState {
    Empty, Partial, Full
}
