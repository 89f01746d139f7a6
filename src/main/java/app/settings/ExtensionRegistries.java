package app.settings;

public final class ExtensionRegistries {
    private ExtensionRegistries() {}

    /**
     * Registers the extensions of this schema into the provided registry; there are none to add.
     */
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {
    }
}
