/*
 * Maps each contract status to a numeric code and a Romanian display label, and fromState turns a
 * stored code back into its constant.
 */
package unnamed;

@SuppressWarnings("all")
public enum ContractState
{
	TEMPORAR(1, "Temporara"), PLATIT_AVANS(2, "Platit avans"), CONTRACT_PRINTED(3, "Contract tiparit"), DEPOZITATA(4, "Depozitata"), PLATITA_INTEGRAL(5, "Platita integral"), RESTITUIRE_PRINTED(6, "Restituire tiparita"), DELETED(7, "Stearsa");

	public int state;
	String nume;

	ContractState(int state, String nume)
	{
		this.state = state;
		this.nume = nume;
	}

	/**
	 * Codes 1 to 7 match the numbers in the constant list. Any other code, including 0, yields
	 * null, so callers must check the result.
	 */
	public static ContractState fromState(int state)
	{
		switch (state)
		{
			case 1:
				return ContractState.TEMPORAR;
			case 2:
				return ContractState.PLATIT_AVANS;
			case 3:
				return ContractState.CONTRACT_PRINTED;
			case 4:
				return ContractState.DEPOZITATA;
			case 5:
				return ContractState.PLATITA_INTEGRAL;
			case 6:
				return ContractState.RESTITUIRE_PRINTED;
			case 7:
				return ContractState.DELETED;
		}
		return null;
	}
}
