package draletra

package object events {

  /**
   * Every payload's timestamp; it is Instant under another name, so it uses Instant's codecs.
   */
  type Timestamp = Instant
}
