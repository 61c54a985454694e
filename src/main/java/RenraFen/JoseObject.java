package RenraFen;

// Base of the JOSE (JWS/JWE) header builders.
abstract class JoseObject {
}
