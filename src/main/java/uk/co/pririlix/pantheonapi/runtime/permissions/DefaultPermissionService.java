/*
 * Decides whether an actor is granted and which role it holds. The server actor always qualifies,
 * and a player whose id is in the configured allowlist qualifies. Otherwise an online player
 * qualifies if their operator level reaches the configured minimum. Both checks read state set by
 * setPlayerList and reloadConfig, and reloadConfig must run before any player check because the
 * allowlist is only assigned there.
 */
package uk.co.pririlix.pantheonapi.runtime.permissions;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

import uk.co.pririlix.pantheonapi.api.identity.ActorRef;
import uk.co.pririlix.pantheonapi.api.identity.ActorType;
import uk.co.pririlix.pantheonapi.api.permissions.IPermissionService;
import uk.co.pririlix.pantheonapi.api.permissions.PermissionCheckContext;
import uk.co.pririlix.pantheonapi.api.permissions.PermissionNode;
import uk.co.pririlix.pantheonapi.config.PantheonConfig;

public class DefaultPermissionService implements IPermissionService {

    private PlayerList playerList;
    private int requiredOpLevel;
    private List<String> allowlist;

    public void setPlayerList(PlayerList playerList) {
        this.playerList = playerList;
    }

    public void reloadConfig() {
        this.requiredOpLevel = PantheonConfig.getRequiredOpLevel();
        this.allowlist = PantheonConfig.getApproverAllowlist();
    }

    @Override
    public boolean has(ActorRef actor, PermissionNode node, PermissionCheckContext context) {
        if (actor.type() == ActorType.SERVER) {
            return true;
        }

        if (actor.type() == ActorType.PLAYER) {
            // The allowlist is matched against the raw id string, before any UUID parsing.
            if (allowlist.contains(actor.id())) {
                return true;
            }

            if (playerList != null) {
                // The id must parse as a UUID or fromString throws. Only players currently online
                // are found, so an offline operator falls through to false.
                ServerPlayer player = playerList.getPlayer(UUID.fromString(actor.id()));
                if (player != null) {
                    // A player missing from the ops list counts as level 0. With requiredOpLevel
                    // 3, a level-2 op is refused and a level-4 op passes.
                    int level = playerList.getOps().get(player.getGameProfile()) != null ? 
                        playerList.getOps().get(player.getGameProfile()).getLevel() : 0;
                    
                    if (level >= requiredOpLevel) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public EffectiveRole getEffectiveRole(ActorRef actor) {
        if (actor.type() == ActorType.SERVER) {
            return EffectiveRole.ADMIN;
        }

        if (actor.type() == ActorType.PLAYER) {
            // Checks run in the same order as has, but an allowlisted player maps to TRUSTED while
            // a qualifying operator maps to ADMIN.
            if (allowlist.contains(actor.id())) {
                return EffectiveRole.TRUSTED;
            }

            if (playerList != null) {
                ServerPlayer player = playerList.getPlayer(UUID.fromString(actor.id()));
                if (player != null) {
                    int level = playerList.getOps().get(player.getGameProfile()) != null ? 
                        playerList.getOps().get(player.getGameProfile()).getLevel() : 0;
                    
                    if (level >= requiredOpLevel) {
                        return EffectiveRole.ADMIN;
                    }
                }
            }
        }

        return EffectiveRole.PLAYER;
    }
}
