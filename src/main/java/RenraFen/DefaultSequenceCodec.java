/*
 * Encodes and parses exactly as AlgorithmIdentifierCodec does, under another name.
 */
package RenraFen;

class DefaultSequenceCodec extends AlgorithmIdentifierCodec {}
