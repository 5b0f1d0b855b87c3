<?xml version="1.0" encoding="utf-8"?>
<!-- Replacement shop server (stubs/shop-server): the big print data (MediaLoadTask 7, BigPrintRepository): its version,
     the products of the bridge codes (Product 0 A1, 1 A2, 2 A3: code, name, size in mm, price) and the designs (their
     layout xml and preview, which the update downloads from bigprint_s2). -->
<config>
    <update_version>1</update_version>
    <product code="A1" name="A1" size="594x841 mm" price="39000"/>
    <product code="A2" name="A2" size="420x594 mm" price="29000"/>
    <product code="A3" name="A3" size="297x420 mm" price="19000"/>
    <design>
        <code>bp01</code>
        <name>한 장 가득</name>
        <thumb>bigprint_full.png</thumb>
        <item xml="bigprint_full.xml" thumb="bigprint_full.png"/>
    </design>
</config>
