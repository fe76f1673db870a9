package starprntsdk;

import com.starmicronics.starioextension.StarIoExt;

/**
 * Stand-in for the StarPRNT SDK sample's ModelCapability: the saved model index is the position
 * of the model's emulation in StarIoExt.Emulation, as TitleActivity lists them.
 */
public class ModelCapability {
    public static StarIoExt.Emulation getEmulation(int modelIndex) {
        return StarIoExt.Emulation.values()[modelIndex];
    }
}
