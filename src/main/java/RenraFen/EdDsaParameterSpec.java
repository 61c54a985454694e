package RenraFen;

import java.io.Serializable;
import java.security.spec.AlgorithmParameterSpec;

class EdDsaParameterSpec implements Serializable, AlgorithmParameterSpec
{
	private int algorithm;
	
	public EdDsaParameterSpec(int algorithm)
	{
		// Only the codes 3 to 6 are accepted. Anything else throws CipherException with code 280.
		if(algorithm != 3 && algorithm != 4 && algorithm != 5 && algorithm != 6)	
		{
			throw new CipherException(280, "Invalid EdDSA algorithm.");
		}
		
		this.algorithm = algorithm;		
	}
	
	public int getAlgorithm()
	{
		return algorithm;
	}
}
