/*
 * Checks that single-value wrappers encode as bare JSON values, plus a few parsing and encoding
 * rules of those codecs.
 */
package draletra.events

import draletra.events.Checks._
import io.circe.Json
import io.circe.parser.decode
import io.circe.syntax._
import org.junit.jupiter.api.Assertions.{assertEquals, assertTrue}
import org.junit.jupiter.api.Test

import scala.concurrent.duration.DurationInt

class ValueTypesTest {

  @Test def valueTypesRoundTripAsBareJsonValues(): Unit = {
    assertEquals(Json.fromLong(42), roundTrip(AccountId(42)))
    assertEquals(Json.fromString("main"), roundTrip(BranchName("main")))
    assertEquals(Json.fromString(uuid.toString), roundTrip(ActiveAnalysisId(uuid)))
    assertEquals(Json.fromString("2026-12-14T10:00:00Z"), roundTrip(now))
    // A Duration encodes as its length and unit in words, here 90 seconds.
    assertEquals(Json.fromString("90 seconds"), roundTrip(Duration(90.seconds)))
    assertEquals(Json.fromDoubleOrNull(0.8), roundTrip(GateSetting(0.8)))
  }

  @Test def decodingAndEncodingRules(): Unit = {
    assertTrue(decode[ActiveAnalysisId]("\"not-a-uuid\"").isLeft)
    assertTrue(decode[Timestamp]("\"yesterday\"").isLeft)
    // Unit names decode regardless of case: 5 MINUTES equals 5.minutes.
    assertEquals(Right(Duration(5.minutes)), decode[Duration]("\"5 MINUTES\""))
    // NaN has no JSON number, so it encodes as null; it is not round-tripped, since NaN never
    // equals itself.
    assertEquals(Json.Null, CoveragePercentage(Double.NaN).asJson)
  }
}
