package cn.dalnetix.triplodging.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HistoryActivity shows each event of a part through the parser that its part type picks. */
@RunWith(RobolectricTestRunner.class)
public class Type2ModelTest {

    @Test
    public void eachPartTypeGetsItsOwnParser() {
        assertEquals("门磁", Type2Model.type2Model(49).code2Description(0x31));
        assertEquals("烟雾报警设备", Type2Model.type2Model(81).code2Description(0x51));
        assertEquals("外出布防", Type2Model.type2Model(145).code2Description(30002));
        assertEquals("删除配件", Type2Model.type2Model(0).code2Description(30115));
    }
}
