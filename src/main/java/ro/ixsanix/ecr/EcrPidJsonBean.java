/*
 * Extends Document2 with a single serializable mode property of type MODE, exposed through a plain
 * getter and setter.
 */
package ro.ixsanix.ecr;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ExportedByXml;

import unnamed.Document2;

public class EcrPidJsonBean extends Document2 implements Serializable, ExportedByXml
{
    private MODE mode;

    public MODE getMode()
    {
        return mode;
    }

    public void setMode(MODE mode)
    {
        this.mode = mode;
    }
}
