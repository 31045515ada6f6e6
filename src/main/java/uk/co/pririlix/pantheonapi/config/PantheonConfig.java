package uk.co.pririlix.pantheonapi.config;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * PantheonAPI Configuration
 *
 * Defines configurable options for governance and security.
 */
public class PantheonConfig {

    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;

    // Operator level required for admin permissions (0-4)
    public static final ModConfigSpec.IntValue REQUIRED_OP_LEVEL_FOR_ADMIN = BUILDER
            .comment("Minimum operator level required for admin permissions (default: 2)")
            .defineInRange("requiredOpLevelForAdmin", 2, 0, 4);

    // Approver allowlist (UUIDs of players allowed to approve proposals)
    public static final ModConfigSpec.ConfigValue<List<? extends String>> APPROVER_ALLOWLIST_UUIDS = BUILDER
            .comment("List of player UUIDs that are allowed to approve proposals (in addition to operators)")
            .defineListAllowEmpty("approverAllowlistUUIDs",
                    () -> new ArrayList<>(),
                    () -> "",
                    obj -> obj instanceof String);

    // Maximum audit log entries to keep
    public static final ModConfigSpec.IntValue MAX_AUDIT_ENTRIES = BUILDER
            .comment("Maximum number of audit log entries to keep (default: 10000)")
            .defineInRange("maxAuditEntries", 10000, 100, 1000000);

    static {
        // SPEC is built here because static initializers run in textual order, so every value
        // defined above is already on the builder; a value defined below this block would be left
        // out of the spec.
        SPEC = BUILDER.build();
    }

    /**
     * Get the operator level required for admin permissions.
     */
    public static int getRequiredOpLevel() {
        // Range 0 to 4 is enforced by the spec, so callers never see a value outside it.
        return REQUIRED_OP_LEVEL_FOR_ADMIN.get();
    }

    /**
     * Get the list of approver UUIDs from config.
     */
    public static List<String> getApproverAllowlist() {
        // Returns a new list each call, so callers may modify it without touching the config
        // value.
        return new ArrayList<>(APPROVER_ALLOWLIST_UUIDS.get());
    }

    /**
     * Get the maximum number of audit entries to keep.
     */
    public static int getMaxAuditEntries() {
        // Always between 100 and 1000000, as set by defineInRange.
        return MAX_AUDIT_ENTRIES.get();
    }
}
