// Stand-in for an internal class of the Capptain SDK that the tree's DiscoClient uses: hashes an application signature.
package com.evriza.capptain;

import com.evriza.capptain.android.service.Hashes;

public final class CapptainUtils2 {

	private CapptainUtils2() {
	}

	public static String hashSignature(String signature) {
		return Hashes.hash(signature);
	}
}
