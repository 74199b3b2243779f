/*
 * Holds an ordered, initially empty list of integer ad type codes, exposed under a display alias.
 */
package app.ad.config.video;

import f.a.a.a.adtest.model.FieldAlias;

import java.util.ArrayList;
import java.util.List;

public class AdChainConfig {


    @FieldAlias(name = "advpn video广告链条")
    public List<Integer> adChain = new ArrayList();

    public List<Integer> getAdChain() {
        return adChain;
    }
}
