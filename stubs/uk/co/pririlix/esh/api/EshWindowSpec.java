package uk.co.pririlix.esh.api;

import java.util.function.UnaryOperator;

import net.minecraft.client.gui.screens.Screen;

/** Stand-in for the ESH hub API's EshWindowSpec: a window in the hub's list and the factory that opens it from a parent screen. */
public record EshWindowSpec(String modId, String id, String title, EshSection section, String author, String groupId,
                            String groupName, String subtitle, int sortOrder, UnaryOperator<Screen> factory) {

    public static Builder builder(String modId, String id, String title) {
        return new Builder(modId, id, title);
    }

    public static final class Builder {
        private final String modId;
        private final String id;
        private final String title;
        private EshSection section;
        private String author;
        private String groupId;
        private String groupName;
        private String subtitle;
        private int sortOrder;
        private UnaryOperator<Screen> factory;

        private Builder(String modId, String id, String title) {
            this.modId = modId;
            this.id = id;
            this.title = title;
        }

        public Builder section(EshSection section) {
            this.section = section;
            return this;
        }

        public Builder author(String author) {
            this.author = author;
            return this;
        }

        public Builder group(String groupId, String groupName) {
            this.groupId = groupId;
            this.groupName = groupName;
            return this;
        }

        public Builder subtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder sortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }

        public Builder factory(UnaryOperator<Screen> factory) {
            this.factory = factory;
            return this;
        }

        public EshWindowSpec build() {
            return new EshWindowSpec(modId, id, title, section, author, groupId, groupName, subtitle, sortOrder, factory);
        }
    }
}
