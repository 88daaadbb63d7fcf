/** Stand-in for the Mintegral SDK's native handler: loads by unit id from standin.AdInventory. */
package com.mbridge.msdk.out;

import android.content.Context;

import java.util.Map;

import standin.AdInventory;

public class MBNativeHandler extends NativeHandlerBase {

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        super(properties);
    }

    public void load() {
        answer(AdInventory.get(unitId));
    }

    public void release() {
        drop();
    }
}
