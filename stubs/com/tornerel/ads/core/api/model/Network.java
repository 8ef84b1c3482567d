// Stand-in for the TorneRel ad SDK's ad networks (the ones a backfill may name).
package com.tornerel.ads.core.api.model;

public enum Network {
    TOUTIAO, GDT
}
