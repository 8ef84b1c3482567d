// Stand-in for the TorneRel ad SDK's line item: one network's ad unit with its server extras.
package com.tornerel.ads.core.api.model;

import java.util.Map;

public interface ILineItem {
    Map<String, String> getServerExtras();
}
