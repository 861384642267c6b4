/*
 * Builds, once when the class is loaded, an array indexed by zzjd ordinal that gives each of
 * seventeen listed constants a case number from 1 to 17. Code can then branch on a small fixed int
 * instead of the constant itself. Any constant left out, or missing at run time, keeps the array's
 * default of 0.
 */
package com.pelmero.relaxed;

import com.google.android.gms.internal.vision.zzjd;

// Maps each zzjd constant's ordinal to its switch case label.
public final class ProtoTypeSwitchMap {
    /**
     * Sized from zzjd.values() at load time, so each constant present then has a slot; for example
     * the slot at BOOL.ordinal() holds 1.
     */
    public static final int[] $SwitchMap$com$google$android$gms$internal$vision$zzjd = new int[zzjd.values().length];

    static {
        // Each store has its own try so a NoSuchFieldError for a constant absent at run time skips
        // only that entry and leaves its slot 0.
        try { $SwitchMap$com$google$android$gms$internal$vision$zzjd[zzjd.BOOL.ordinal()] = 1; } catch (NoSuchFieldError ignored) { }
        try { $SwitchMap$com$google$android$gms$internal$vision$zzjd[zzjd.BYTES.ordinal()] = 2; } catch (NoSuchFieldError ignored) { }
        try { $SwitchMap$com$google$android$gms$internal$vision$zzjd[zzjd.DOUBLE.ordinal()] = 3; } catch (NoSuchFieldError ignored) { }
        try { $SwitchMap$com$google$android$gms$internal$vision$zzjd[zzjd.ENUM.ordinal()] = 4; } catch (NoSuchFieldError ignored) { }
        try { $SwitchMap$com$google$android$gms$internal$vision$zzjd[zzjd.FIXED32.ordinal()] = 5; } catch (NoSuchFieldError ignored) { }
        try { $SwitchMap$com$google$android$gms$internal$vision$zzjd[zzjd.FIXED64.ordinal()] = 6; } catch (NoSuchFieldError ignored) { }
        try { $SwitchMap$com$google$android$gms$internal$vision$zzjd[zzjd.FLOAT.ordinal()] = 7; } catch (NoSuchFieldError ignored) { }
        try { $SwitchMap$com$google$android$gms$internal$vision$zzjd[zzjd.INT32.ordinal()] = 8; } catch (NoSuchFieldError ignored) { }
        try { $SwitchMap$com$google$android$gms$internal$vision$zzjd[zzjd.INT64.ordinal()] = 9; } catch (NoSuchFieldError ignored) { }
        // Case numbers follow this listing's order, not the ordinals: MESSAGE gets 10 whatever its
        // ordinal is.
        try { $SwitchMap$com$google$android$gms$internal$vision$zzjd[zzjd.MESSAGE.ordinal()] = 10; } catch (NoSuchFieldError ignored) { }
        try { $SwitchMap$com$google$android$gms$internal$vision$zzjd[zzjd.SFIXED32.ordinal()] = 11; } catch (NoSuchFieldError ignored) { }
        try { $SwitchMap$com$google$android$gms$internal$vision$zzjd[zzjd.SFIXED64.ordinal()] = 12; } catch (NoSuchFieldError ignored) { }
        try { $SwitchMap$com$google$android$gms$internal$vision$zzjd[zzjd.SINT32.ordinal()] = 13; } catch (NoSuchFieldError ignored) { }
        try { $SwitchMap$com$google$android$gms$internal$vision$zzjd[zzjd.SINT64.ordinal()] = 14; } catch (NoSuchFieldError ignored) { }
        try { $SwitchMap$com$google$android$gms$internal$vision$zzjd[zzjd.STRING.ordinal()] = 15; } catch (NoSuchFieldError ignored) { }
        try { $SwitchMap$com$google$android$gms$internal$vision$zzjd[zzjd.UINT32.ordinal()] = 16; } catch (NoSuchFieldError ignored) { }
        try { $SwitchMap$com$google$android$gms$internal$vision$zzjd[zzjd.UINT64.ordinal()] = 17; } catch (NoSuchFieldError ignored) { }
    }
}
